/*
 * A serializable item in a buyback, with category, type, grade and review result and reason;
 * ReviewedItemAdapter loads its image only when result is 0.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public class BuybackItem implements Serializable{
    public int id;
    public Category category;
    public Category type;
    public String brand;
    public String image;
    public int grade;
    public String reason;
    public int result;
}
