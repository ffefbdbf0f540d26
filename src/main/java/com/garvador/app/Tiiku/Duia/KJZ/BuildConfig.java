package com.garvador.app.Tiiku.Duia.KJZ;

/**
 * 老版外壳(KJZ)的构建类型，随程序的构建类型（app.common.AppConfig）。
 */
public final class BuildConfig {

    public static final String BUILD_TYPE = app.common.AppConfig.getBuildType();
}
