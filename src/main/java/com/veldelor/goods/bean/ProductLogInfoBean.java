/*
 * Holds the data for one product log entry: the order item, the log node, the product and return
 * details, the workflow steps, seller text and convene info. All setters and getters only store
 * and return these fields. The only computed values are the index of the current workflow step,
 * the id of the item, and the convene type checks in ConveneInfoBean.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

public class ProductLogInfoBean implements Serializable {

    private PackSellListOrderBean item;
    private ProductLogBean nodeRow;
    private PackOffSellProductLogBean.ProductDetail procInfo;
    private PackOffSellProductLogBean.ReturnInfo returnInfo;
    private List<Workflow> workflow;
    private String newSellerText;
    private ConveneInfoBean conveneInfo;

    public PackOffSellProductLogBean.ReturnInfo getReturnInfo() {
        return returnInfo;
    }

    public void setReturnInfo(PackOffSellProductLogBean.ReturnInfo returnInfo) {
        this.returnInfo = returnInfo;
    }

    public PackSellListOrderBean getItem() {
        return item;
    }

    public void setItem(PackSellListOrderBean item) {
        this.item = item;
    }

    public ProductLogBean getNodeRow() {
        return nodeRow;
    }

    public void setNodeRow(ProductLogBean nodeRow) {
        this.nodeRow = nodeRow;
    }

    public PackOffSellProductLogBean.ProductDetail getProcInfo() {
        return procInfo;
    }

    public void setProcInfo(PackOffSellProductLogBean.ProductDetail procInfo) {
        this.procInfo = procInfo;
    }

    public List<Workflow> getWorkflow() {
        return workflow;
    }

    public void setWorkflow(List<Workflow> workflow) {
        this.workflow = workflow;
    }

    /**
     * Returns the index of the last step whose selected flag equals 1. For example, flags [1, 1,
     * 0] give 1. A null or empty list gives 0, and so does a list with no selected step, so the
     * result cannot tell "nothing selected" apart from "first step selected".
     */
    public int getWorkflowProcess() {
        if (workflow == null || workflow.size() == 0) {
            return 0;
        } else {
            int process = 0;
            for (int i = 0; i < workflow.size(); i++) {
                if (workflow.get(i).getSelected() == 1) {
                    process = i;
                }
            }
            return process;
        }
    }

    /**
     * One step of the workflow. The nested bean also implements Serializable so that it does not
     * block serializing the list held by the enclosing bean.
     */
    public static class Workflow implements Serializable {

        private String name;
        private int selected;

        public Workflow() {
        }

        public Workflow(String name, int selected) {
            this.name = name;
            this.selected = selected;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }
    }

    public String getNewSellerText() {
        return newSellerText;
    }

    public void setNewSellerText(String newSellerText) {
        this.newSellerText = newSellerText;
    }

    public ConveneInfoBean getConveneInfo() {
        return conveneInfo;
    }

    public void setConveneInfo(ConveneInfoBean conveneInfo) {
        this.conveneInfo = conveneInfo;
    }

    /**
     * Uses the id of the order item as the product id, and falls back to 0 when no item has been
     * set.
     */
    public long getProcId() {
        return item != null ? item.getId() : 0;
    }

    /**
     * Convene details for the product. The type checks and the description below accept only the
     * three type values 1, 2 and 3, and treat every other value as no type.
     */
    public static class ConveneInfoBean implements Serializable {
        private boolean showConvene;
        private int type; //1 系统召集, 2 活动召集, 3 直播召集
        private boolean isJoinConvene;
        private long conveneId;
        private long productConveneId;
        private String conveneImageUrl;

        public boolean isShowConvene() {
            return showConvene;
        }

        public int getType() {
            return type;
        }

        public boolean isJoinConvene() {
            return isJoinConvene;
        }

        public long getConveneId() {
            return conveneId;
        }

        public long getProductConveneId() {
            return productConveneId;
        }

        public String getConveneImageUrl() {
            return conveneImageUrl;
        }

        public void setShowConvene(boolean showConvene) {
            this.showConvene = showConvene;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setIsJoinConvene(boolean isJoinConvene) {
            this.isJoinConvene = isJoinConvene;
        }

        public void setConveneId(long conveneId) {
            this.conveneId = conveneId;
        }

        public void setProductConveneId(long productConveneId) {
            this.productConveneId = productConveneId;
        }

        public void setConveneImageUrl(String conveneImageUrl) {
            this.conveneImageUrl = conveneImageUrl;
        }

        public boolean isActPromotion() {
            return type == 2 ? true : false;
        }

        public boolean isLivePromotion() {
            return type == 3 ? true : false;
        }

        public boolean isSysPromotion() {
            return type == 1 ? true : false;
        }

        /**
         * Every type value other than 1, 2 or 3, including the default 0, maps to an empty string.
         */
        public String getPromotionTypeDesc() {
            if (type == 1) {
                return "系统召集";
            } else if (type == 2) {
                return "活动召集";
            } else if (type == 3) {
                return "直播召集";
            } else {
                return "";
            }
        }

        /**
         * Needs both the showConvene flag and a known type. So whenever this returns true,
         * getPromotionTypeDesc returns a non-empty label. For example, showConvene true with type
         * 0 gives false.
         */
        public boolean needShowPromotion() {
            return showConvene && (type == 1 || type == 2 || type == 3);
        }
    }
}
