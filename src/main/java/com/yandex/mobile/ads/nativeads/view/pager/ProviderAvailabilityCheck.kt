package com.yandex.mobile.ads.nativeads.view.pager

import com.yandex.mobile.ads.impl.fm1
import com.yandex.mobile.ads.impl.ol1

/**
 * True when an [ol1] exists for the container's context and its `J()` flag is not set.
 */
private class ProviderAvailabilityCheck(
    private val owner: MultiBannerControlsContainer,
): Function0<Boolean> {
    override fun invoke(): Boolean {
        // A null lookup for this context yields false instead of throwing.
        return fm1.c().a(owner.context)?.let { provider ->
            !provider.J()
        } ?: false
    }
}
