// Stand-in for Google Mobile Ads' internal native ad, which callers cast NativeAd to: headline,
// body and call-to-action text; b is the image list (empty), c the icon (none); other assets null.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.internal.client.zzep;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class zzbqy extends NativeAd {
    public final List<NativeAd.Image> b = new ArrayList<>();
    public NativeAd.Image c;
    private final String headline, body, callToAction;
    private final zzep media = new zzep();

    public zzbqy(String headline, String body, String callToAction) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
    }

    @Override public String a() { return null; }
    @Override public String b() { return body; }
    @Override public String c() { return callToAction; }
    @Override public String d() { return headline; }
    @Override public Object e() { return media; }
    @Override public String f() { return null; }
    @Override public Double h() { return null; }
    @Override public String i() { return null; }
}
