package unnamed;

/** The details that PlatformInfo gives. */
public class PlatformDetails {
}
