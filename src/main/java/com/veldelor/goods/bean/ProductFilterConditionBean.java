/*
 * Collects a product filter's choices (sizes, product types, qualities, a display condition, a
 * stock setting, a sort order and price parameters) and turns them into request-ready values. The
 * three list getters join the chosen items' ids into comma-separated strings. getRealStock folds
 * the display condition into the stock value, and hasFilter reports whether any choice is set. The
 * price parameters are created on first read, so getPriceFilterParamBean and hasFilter never meet
 * a null price object.
 */
package com.veldelor.goods.bean;

import android.text.TextUtils;

import com.veldelor.goods.util.ListUtils;

import java.io.Serializable;
import java.util.List;

public class ProductFilterConditionBean implements Serializable {
    private int id;
    /**
     * Defaults to 3 when no order is given; only setOrder changes it.
     */
    private int order = 3;
    private int stock;
    private ConditionBean displayCondition;
    private List<SizeBean> selectSizes;
    private List<ClothingTypeBean> selectProductTypes;
    private PriceFilterParamBean priceFilterParamBean;
    private List<ProductPropertyBean> selectProductQualities;

    public ProductFilterConditionBean() {

    }

    /**
     * Only this constructor assigns the id, and no setter exists for it; the no-arg constructor
     * leaves it 0.
     */
    public ProductFilterConditionBean(int id) {
        this.id = id;
    }


    public int getId() {
        return id;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getStock() {
        return stock;
    }

    /**
     * Returns 3 when stock is 1 and a display condition is set, otherwise the condition's type if
     * one is set, otherwise the raw stock. For example, stock 1 with a condition of type 2 gives
     * 3, stock 0 with that condition gives 2, and stock 1 with no condition gives 1.
     */
    public int getRealStock() {
        if (stock == 1) {
            if (displayCondition != null) {
                return 3;
            }
        }
        if (displayCondition != null) {
            return displayCondition.getType();
        }
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public ConditionBean getDisplayCondition() {
        return displayCondition;
    }

    public void setDisplayCondition(ConditionBean displayCondition) {
        this.displayCondition = displayCondition;
    }

    public List<SizeBean> getSelectSizes() {
        return selectSizes;
    }

    public void setSelectSizes(List<SizeBean> selectSizes) {
        this.selectSizes = selectSizes;
    }

    public List<ClothingTypeBean> getSelectProductTypes() {
        return selectProductTypes;
    }

    public void setSelectProductTypes(List<ClothingTypeBean> selectProductTypes) {
        this.selectProductTypes = selectProductTypes;
    }

    public PriceFilterParamBean getPriceFilterParamBean() {
        // Created lazily on first read, so this getter never returns null and may write the field
        // as a side effect.
        if (priceFilterParamBean == null)
            priceFilterParamBean = new PriceFilterParamBean();
        return priceFilterParamBean;
    }

    public void setPriceFilterParamBean(PriceFilterParamBean priceFilterParamBean) {
        this.priceFilterParamBean = priceFilterParamBean;
    }

    public List<ProductPropertyBean> getSelectProductQualities() {
        return selectProductQualities;
    }

    public void setSelectProductQualities(List<ProductPropertyBean> selectProductQualities) {
        this.selectProductQualities = selectProductQualities;
    }

    public String getSizes() {
        // An empty selection gives null rather than an empty string; otherwise the ids are joined,
        // so sizes with ids 4 and 7 give "4,7".
        if (ListUtils.isEmpty(selectSizes)) return null;
        StringBuilder builder = new StringBuilder();
        for (SizeBean item : selectSizes) {
            builder.append(item.getId());
            builder.append(",");
        }
        // At least one item was appended, so the builder ends in a comma, which this step drops.
        if (!TextUtils.isEmpty(builder)) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    public String getTypes() {
        // Same joining as getSizes, over the selected product types' ids.
        if (ListUtils.isEmpty(selectProductTypes)) return null;
        StringBuilder builder = new StringBuilder();
        for (ClothingTypeBean item : selectProductTypes) {
            builder.append(item.getId());
            builder.append(",");
        }
        if (!TextUtils.isEmpty(builder)) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    public String getQualities() {
        // Same joining as getSizes, over the selected qualities' ids.
        if (ListUtils.isEmpty(selectProductQualities)) return null;
        StringBuilder builder = new StringBuilder();
        for (ProductPropertyBean item : selectProductQualities) {
            builder.append(item.getId());
            builder.append(",");
        }
        if (!TextUtils.isEmpty(builder)) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    public boolean hasFilter() {
        // True if any list is non-empty, a display condition is set, or the price parameters
        // report a filter. The last check goes through the getter, so calling hasFilter creates
        // the price object if it is absent.
        return !ListUtils.isEmpty(selectSizes)
                || !ListUtils.isEmpty(selectProductTypes)
                || displayCondition != null
                || !ListUtils.isEmpty(selectProductQualities)
                || getPriceFilterParamBean().hasFilterParam();
    }

}
