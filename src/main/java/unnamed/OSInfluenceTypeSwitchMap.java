/*
 * Two lookup tables, each sized to the number of OSInfluenceType constants and indexed by ordinal,
 * map DIRECT to 1 and INDIRECT to 2 so a switch can branch on small case numbers; every other
 * constant keeps the default 0.
 */
package unnamed;

import com.onesignal.influence.domain.OSInfluenceType;

/** Ordinal lookup tables for switch statements over {@link OSInfluenceType}. */
public final class OSInfluenceTypeSwitchMap {
  public static final int[] $SwitchMap$com$onesignal$influence$domain$OSInfluenceType =
      new int[OSInfluenceType.values().length];
  /**
   * Declared final without an initializer, so the static block below must assign it exactly once.
   */
  public static final int[] $SwitchMap$com$onesignal$influence$domain$OSInfluenceType$;

  static {
    $SwitchMap$com$onesignal$influence$domain$OSInfluenceType[OSInfluenceType.DIRECT.ordinal()] = 1;
    $SwitchMap$com$onesignal$influence$domain$OSInfluenceType[OSInfluenceType.INDIRECT.ordinal()] = 2;
    $SwitchMap$com$onesignal$influence$domain$OSInfluenceType$ =
        new int[OSInfluenceType.values().length];
    $SwitchMap$com$onesignal$influence$domain$OSInfluenceType$[OSInfluenceType.DIRECT.ordinal()] = 1;
    $SwitchMap$com$onesignal$influence$domain$OSInfluenceType$[OSInfluenceType.INDIRECT.ordinal()] = 2;
  }
}
