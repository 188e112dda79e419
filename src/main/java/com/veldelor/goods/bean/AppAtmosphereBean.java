/*
 * Holds styling settings for the app's home screen as a plain serializable tree. A top-level bean
 * owns one AppAtmosphere, which holds background images, colors, icons and status-bar style codes.
 * It also owns one AppBottomNavigation, which holds a list of Navigation tab entries. Values enter
 * only through setters or direct field access and leave through getters. The only logic is
 * getStatusBarStyle, which picks one of two stored status-bar codes, and a public static field
 * gives one shared instance that any code may read or replace.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

public class AppAtmosphereBean implements Serializable {
    /**
     * Process-wide slot for a single instance; it starts as null, has no synchronization and holds
     * whatever was last assigned, so every reader must check it for null.
     */
    public static AppAtmosphereBean appAtmosphere;

    /**
     * Both parts start as null and the getters return them as they are, so callers must handle a
     * missing atmosphere or navigation.
     */
    private AppAtmosphere atmosphere;
    private AppBottomNavigation navigation;

    public AppAtmosphere getAtmosphere() {
        return atmosphere;
    }

    public AppBottomNavigation getNavigation() {
        return navigation;
    }

    public void setAtmosphere(AppAtmosphere atmosphere) {
        this.atmosphere = atmosphere;
    }

    public void setNavigation(AppBottomNavigation navigation) {
        this.navigation = navigation;
    }

    /**
     * Flat styling record in which every String field defaults to null; the two control-color ints
     * default to 0, which equals STATUS_BAR_LIGHT, so an unset style reads as a white background
     * with dark text.
     */
    public static class AppAtmosphere implements Serializable {

        /**
         * Codes expected in the two control-color fields; nothing here checks stored values
         * against them, so any int that was set passes through getStatusBarStyle unchanged.
         */
        public final static int STATUS_BAR_LIGHT = 0;//白底黑字
        public final static int STATUS_BAR_BLACK = 1;//黑底白字

        //窗口背景
        private String bgUpImgUrl;//inscreen  图片地址   上屏BG
        private String upSlideBgColor;//inscreen   背景颜色值   上屏BG 上滑后色
        private int upUnslideControlColor;//inscreen   (0白(黑字)1黑（白字）)       上屏BG不上滑
        private int upSlideControlColor;//inscreen   (0白(黑字)1黑（白字）)    上屏BG上滑
        private String bgDownImgUrl;//noscreen   图片地址     非上屏BG

        private String routeUrl;//route   跳转路径
        private String searchIcon;//search    搜索栏填写 搜索框图片
        /**
         * Public, unlike the fields around it, so it can be read or written directly as well as
         * through its getter and setter.
         */
        public String searchCodeIcon;
        private String searchWordColor;//search    搜索栏文字颜色
        private String promotionImgUrl;//promotion    活动icon
        private String msgIcon;
        private String tabWordColor;//tab字体色

        /**
         * Like the other color fields, these are kept as raw strings with no parsing or format
         * check, so an invalid value only shows up where a consumer converts it.
         */
        private String searchLeftColor;//通过此字段实现顶部搜索栏渐变颜色
        private String searchRightColor;//通过此字段实现顶部搜索栏渐变颜色

        private String newPromotionImgUrl;

        // 0 返回未上滑时的状态栏样式, 其他返回上滑后的样式
        public int getStatusBarStyle(int isInscreen) {
            // Only exactly 0 selects the unscrolled code: 0 returns upUnslideControlColor, while
            // 1, 2 or -1 all return upSlideControlColor.
            if (isInscreen == 0) {
                return upUnslideControlColor;
            } else {
                return upSlideControlColor;
            }
        }

        public String getBgDownImgUrl() {
            return bgDownImgUrl;
        }

        public String getBgUpImgUrl() {
            return bgUpImgUrl;
        }

        public String getMsgIcon() {
            return msgIcon;
        }

        public String getNewPromotionImgUrl() {
            return newPromotionImgUrl;
        }

        public String getPromotionImgUrl() {
            return promotionImgUrl;
        }

        public String getRouteUrl() {
            return routeUrl;
        }

        public String getSearchCodeIcon() {
            return searchCodeIcon;
        }

        public String getSearchIcon() {
            return searchIcon;
        }

        public String getSearchLeftColor() {
            return searchLeftColor;
        }

        public String getSearchRightColor() {
            return searchRightColor;
        }

        public String getSearchWordColor() {
            return searchWordColor;
        }

        public String getTabWordColor() {
            return tabWordColor;
        }

        public String getUpSlideBgColor() {
            return upSlideBgColor;
        }

        public int getUpSlideControlColor() {
            return upSlideControlColor;
        }

        public int getUpUnslideControlColor() {
            return upUnslideControlColor;
        }

        public void setBgDownImgUrl(String bgDownImgUrl) {
            this.bgDownImgUrl = bgDownImgUrl;
        }

        public void setBgUpImgUrl(String bgUpImgUrl) {
            this.bgUpImgUrl = bgUpImgUrl;
        }

        public void setMsgIcon(String msgIcon) {
            this.msgIcon = msgIcon;
        }

        public void setNewPromotionImgUrl(String newPromotionImgUrl) {
            this.newPromotionImgUrl = newPromotionImgUrl;
        }

        public void setPromotionImgUrl(String promotionImgUrl) {
            this.promotionImgUrl = promotionImgUrl;
        }

        public void setRouteUrl(String routeUrl) {
            this.routeUrl = routeUrl;
        }

        public void setSearchCodeIcon(String searchCodeIcon) {
            this.searchCodeIcon = searchCodeIcon;
        }

        public void setSearchIcon(String searchIcon) {
            this.searchIcon = searchIcon;
        }

        public void setSearchLeftColor(String searchLeftColor) {
            this.searchLeftColor = searchLeftColor;
        }

        public void setSearchRightColor(String searchRightColor) {
            this.searchRightColor = searchRightColor;
        }

        public void setSearchWordColor(String searchWordColor) {
            this.searchWordColor = searchWordColor;
        }

        public void setTabWordColor(String tabWordColor) {
            this.tabWordColor = tabWordColor;
        }

        public void setUpSlideBgColor(String upSlideBgColor) {
            this.upSlideBgColor = upSlideBgColor;
        }

        public void setUpSlideControlColor(int upSlideControlColor) {
            this.upSlideControlColor = upSlideControlColor;
        }

        public void setUpUnslideControlColor(int upUnslideControlColor) {
            this.upUnslideControlColor = upUnslideControlColor;
        }
    }

    /**
     * Bottom-bar settings; controlList starts as null and the setter stores the caller's list by
     * reference, so later changes to that list show up here. Java serialization of the bean
     * succeeds only if the concrete List passed in is itself serializable.
     */
    public static class AppBottomNavigation implements Serializable {
        private List<Navigation> controlList;
        private String navigationBgImgUrl;
        /**
         * Style code kept as a bare int with default 0; this class defines no named values for it.
         */
        private int navigationStyle;

        public List<Navigation> getControlList() {
            return controlList;
        }

        public String getNavigationBgImgUrl() {
            return navigationBgImgUrl;
        }

        public int getNavigationStyle() {
            return navigationStyle;
        }

        public void setControlList(List<Navigation> controlList) {
            this.controlList = controlList;
        }

        public void setNavigationBgImgUrl(String navigationBgImgUrl) {
            this.navigationBgImgUrl = navigationBgImgUrl;
        }

        public void setNavigationStyle(int navigationStyle) {
            this.navigationStyle = navigationStyle;
        }
    }

    /**
     * Labels and icons for one tab in its selected and unselected states; unlike AppAtmosphere,
     * these fields start as empty strings, so the getters return "" rather than null unless a
     * setter was given null.
     */
    public static class Navigation implements Serializable {
        private String selectedDesc = "";
        private String unSelectedDesc = "";
        private String selectedIcon = "";
        private String unSelectedIcon = "";

        public String getSelectedDesc() {
            return selectedDesc;
        }

        public String getSelectedIcon() {
            return selectedIcon;
        }

        public String getUnSelectedDesc() {
            return unSelectedDesc;
        }

        public String getUnSelectedIcon() {
            return unSelectedIcon;
        }

        public void setSelectedDesc(String selectedDesc) {
            this.selectedDesc = selectedDesc;
        }

        public void setSelectedIcon(String selectedIcon) {
            this.selectedIcon = selectedIcon;
        }

        public void setUnSelectedDesc(String unSelectedDesc) {
            this.unSelectedDesc = unSelectedDesc;
        }

        public void setUnSelectedIcon(String unSelectedIcon) {
            this.unSelectedIcon = unSelectedIcon;
        }
    }
}
