package com.veldelor.goods.app;

/**
 * Page settings of the sell tab that come with the app's configuration: the texts and picture of
 * the consignment entry and the sell tip. Until a configuration fills them they are empty, and the
 * pages keep the texts of their layouts.
 */
public class AppData {
    public static ImageUrlConfig imageUrlUtils = new ImageUrlConfig();
    public static SellTipConfig sellTipConfig = new SellTipConfig();

    /** The consignment entry: category text, and the seller page's picture and route. */
    public static class ImageUrlConfig {
        private String consignIndexText;
        private String sellerPageImgUrl;
        private String sellerPageImgRoute;

        public String getConsignIndexText() {
            return consignIndexText;
        }

        public void setConsignIndexText(String consignIndexText) {
            this.consignIndexText = consignIndexText;
        }

        public String getSellerPageImgUrl() {
            return sellerPageImgUrl;
        }

        public void setSellerPageImgUrl(String sellerPageImgUrl) {
            this.sellerPageImgUrl = sellerPageImgUrl;
        }

        public String getSellerPageImgRoute() {
            return sellerPageImgRoute;
        }

        public void setSellerPageImgRoute(String sellerPageImgRoute) {
            this.sellerPageImgRoute = sellerPageImgRoute;
        }
    }

    /** The tip shown on the sell tab. */
    public static class SellTipConfig {
        private String sellTip;

        public String getSellTip() {
            return sellTip;
        }

        public void setSellTip(String sellTip) {
            this.sellTip = sellTip;
        }
    }
}
