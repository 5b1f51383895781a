package com.calteno.explore.utils;

public class ReferrerTracker {
    public static boolean checkAtDataAllowed() {
        return Boolean.TRUE.equals(ATDataViewModel.getAtDataModel().getValue());
    }
}
