/*
 * Home-page list entry for a multi-type list adapter: the adapter reads getItemType to pick a
 * layout, and each entry carries a title plus a list of CompanyRecruitBean items.
 */
package com.quataro.app.miaozhi.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 首页类型区分
 */

public class HomeMultiItemBean implements MultiItemEntity {
    /**
     * Set in the constructor and returned by getItemType; nothing here checks that it is one of
     * the constants 1 to 17 below.
     */
    public int itemType;
    public static final int COMPANY_RECRUI_TYPE = 1;//公司招聘
    public static final int GET_JOB_TYPE = 2;//员工求职
    public static final int MARRY_FRIEND_TYPE = 3;//婚恋交友
    public static final int FIND_PERSON_GOODS_TYPE = 4;//寻人寻物
    public static final int LAYWER_CONSULT_TYPE = 5;//法律咨询
    public static final int LOGISTICS_TYPE = 6;//物流信息
    public static final int TRAVEL_TYPE = 7;//国内旅游
    public static final int WEDD_SERVICE_TYPE = 8;//婚庆服务
    public static final int TRAIN_TYPE = 9;//培训
    public static final int FLEA_MARKET_TYPE = 10;//跳蚤市场
    public static final int HOUSEKEEP_SERVICE_TYPE = 11;//家政服务
    public static final int ENGINEER_SERVICE_TYPE = 12;//工程
    public static final int AUTOMOBILE_SERVICE_TYPE = 13;//汽贸
    public static final int JIAZHUANG_TYPE = 14;//家装
    public static final int LOCAL_CHAIN_TYPE = 15;//本地连锁
    public static final int PLAY_TYPE = 16;//玩国内

    public static final int HOUSE_TYPE = 17;//房产、二手房
    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * The type is fixed at construction; title and data start null and are filled through the
     * setters.
     */
    public HomeMultiItemBean(int itemType) {
        this.itemType = itemType;
    }


    private String title;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CompanyRecruitBean> getData() {
        return data;
    }

    public void setData(List<CompanyRecruitBean> data) {
        this.data = data;
    }

    /**
     * Has the same element type for every item type and is never checked against itemType.
     */
    private List<CompanyRecruitBean> data;

}
