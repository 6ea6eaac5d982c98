// Stand-in for the legacy AdMob mediation API (ad service, not rebuilt).
package com.google.ads.mediation;

public class MediationAdRequest {
}
