/*
 * Declares the custom Baidu location permission name as a constant.
 */
package cn.nortato.app;

public final class Manifest {
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }
}
