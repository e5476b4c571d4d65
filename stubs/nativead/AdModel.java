package nativead;

/**
 * Stand-in for the native ad library, an ad service that is not rebuilt here: the ad's layout
 * model.
 */
public enum AdModel {
    AD_MODEL_LIGHT_MIDDLE
}
