/*
 * Supplies the Android permission strings the app uses and two lookup tables that turn a
 * permission, or one of two combined keys, into Chinese text for the user.
 * getPermissionAndRationaleMap gives a message explaining why the permission is needed, and
 * getPermissionNameMap gives its display name. Each call builds and returns a new HashMap, so a
 * caller may change its copy without affecting later calls. The two tables hold different key
 * sets, so a key found in one can return null from the other.
 */
package com.quataro.app.miaozhi.util;

import android.Manifest;

import java.util.HashMap;

/**
 * @Description 申请权限
 */
public class PermissionUtil {
    //拍照/录像权限
    public static final String CAMERA = Manifest.permission.CAMERA;
    //读取联系人信息
    public static final String READ_CONTACTS = Manifest.permission.READ_CONTACTS;
    //写入联系人信息
    public static final String WRITE_CONTACTS = Manifest.permission.WRITE_CONTACTS;
    //拨打电话
    public static final String CALL_PHONE = Manifest.permission.CALL_PHONE;
    //访问日历
    public static final String READ_CALENDAR = Manifest.permission.READ_CALENDAR;
    /**
     * Write access shares the calendar heading above, and both calendar permissions map to the
     * same text in each table.
     */
    public static final String WRITE_CALENDAR = Manifest.permission.WRITE_CALENDAR;
    //定位
    public static final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * Coarse location sits under the same location heading and gets the same text as fine location
     * in both tables.
     */
    public static final String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    //读写手机存储
    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    //录音
    public static final String RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    //读取通话记录
    public static final String READ_CALL_LOG = Manifest.permission.READ_CALL_LOG;

    //拍照/录像权限、读写手机存储
    public static final String CAMERA_AND_WRITE_EXTERNAL_STORAGE = CAMERA + ".and." + WRITE_EXTERNAL_STORAGE;
    //定位权限、读写手机存储
    public static final String LOCATION_AND_WRITE_EXTERNAL_STORAGE = WRITE_EXTERNAL_STORAGE + "_and_" + "LOCATION";

    /**
     * Builds the rationale table. It has a READ_EXTERNAL_STORAGE entry but none for READ_CALL_LOG,
     * so looking up READ_CALL_LOG in the result returns null.
     */
    public static HashMap<String, String> getPermissionAndRationaleMap() {
        HashMap<String, String> permissionAndRationaleMap = new HashMap<>();
        permissionAndRationaleMap.put(CAMERA, "需要拍照/录像权限");
        permissionAndRationaleMap.put(WRITE_CONTACTS, "需要读取联系人权限");
        permissionAndRationaleMap.put(READ_CONTACTS, "需要读取联系人权限");
        permissionAndRationaleMap.put(CALL_PHONE, "需要拨打电话权限");
        permissionAndRationaleMap.put(READ_CALENDAR, "需要访问日历权限");
        permissionAndRationaleMap.put(WRITE_CALENDAR, "需要访问日历权限");
        permissionAndRationaleMap.put(ACCESS_FINE_LOCATION, "需要定位权限");
        permissionAndRationaleMap.put(ACCESS_COARSE_LOCATION, "需要定位权限");
        permissionAndRationaleMap.put(READ_EXTERNAL_STORAGE, "需要读写手机存储权限");
        permissionAndRationaleMap.put(WRITE_EXTERNAL_STORAGE, "需要读写手机存储权限");
        permissionAndRationaleMap.put(RECORD_AUDIO, "需要录音权限");
        // The combined keys are strings joined from other constants rather than single manifest
        // permissions; here they serve as map keys for a request that covers two permissions at
        // once.
        permissionAndRationaleMap.put(CAMERA_AND_WRITE_EXTERNAL_STORAGE, "需要拍照/录像权限以及读写手机存储权限");
        permissionAndRationaleMap.put(LOCATION_AND_WRITE_EXTERNAL_STORAGE, "需要定位权限以及读写手机存储权限");
        return permissionAndRationaleMap;
    }

    /**
     * Builds the display-name table. Unlike the rationale table, it has READ_CALL_LOG but no
     * READ_EXTERNAL_STORAGE entry, so looking up the read-storage permission yields null.
     */
    public static HashMap<String, String> getPermissionNameMap() {
        HashMap<String, String> permissionAndRationaleMap = new HashMap<>();
        permissionAndRationaleMap.put(CAMERA, "拍照/录像权限");
        permissionAndRationaleMap.put(WRITE_CONTACTS, "读取联系人权限");
        permissionAndRationaleMap.put(READ_CONTACTS, "读取联系人权限");
        permissionAndRationaleMap.put(CALL_PHONE, "拨打电话权限");
        permissionAndRationaleMap.put(READ_CALENDAR, "访问日历权限");
        permissionAndRationaleMap.put(WRITE_CALENDAR, "访问日历权限");
        permissionAndRationaleMap.put(ACCESS_FINE_LOCATION, "定位权限");
        permissionAndRationaleMap.put(ACCESS_COARSE_LOCATION, "定位权限");
        permissionAndRationaleMap.put(WRITE_EXTERNAL_STORAGE, "读写手机存储权限");
        permissionAndRationaleMap.put(RECORD_AUDIO, "录音权限");
        permissionAndRationaleMap.put(READ_CALL_LOG, "读取通话记录权限");
        permissionAndRationaleMap.put(CAMERA_AND_WRITE_EXTERNAL_STORAGE, "拍照/录像权限以及读写手机存储权限");
        permissionAndRationaleMap.put(LOCATION_AND_WRITE_EXTERNAL_STORAGE, "定位权限以及读写手机存储权限");
        return permissionAndRationaleMap;
    }


}
