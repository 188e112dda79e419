/*
 * Holds optional profile extras: height, occupation and a nested UserSize of clothes,
 * lower-garment and shoe sizes, all stored as strings. The no-arg constructor gives every new
 * instance a non-null UserSize. UserHomePageBean reads these values through null-guarded getters
 * and uses them to decide whether the size section is empty. setSize can still replace the size
 * with null after construction.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public class UserExtendInfo implements Serializable {
    /**
     * Stored as a string. UserHomePageBean.isUserSizeEmpty treats both an empty value and "0" as
     * no height.
     */
    private String height;
    private String occupation;
    private UserSize size;

    public UserExtendInfo(){
        // No field initializer runs first, so size is always null here and a fresh empty UserSize
        // is always created. The check only guards against a future initializer.
        if(this.size == null){
            this.size = new UserSize();
        }
    }

    public String getHeight() {
        return height;
    }

    public String getOccupation() {
        return occupation;
    }

    public UserSize getSize() {
        return size;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setSize(UserSize size) {
        this.size = size;
    }

    public static class UserSize implements Serializable{
        private String clothes;
        private String shoe;
        private String downClothes;


        /**
         * The no-arg constructor lets reflection-based tools create an empty size and fill it
         * through setters.
         */
        public UserSize() {
        }

        /**
         * Sets all three sizes at once. Nulls are stored as given.
         */
        public UserSize(String clothes, String shoe, String downClothes) {
            this.clothes = clothes;
            this.shoe = shoe;
            this.downClothes = downClothes;
        }

        public String getClothes() {
            return clothes;
        }

        public String getDownClothes() {
            return downClothes;
        }

        public String getShoe() {
            return shoe;
        }

        public void setClothes(String clothes) {
            this.clothes = clothes;
        }

        public void setDownClothes(String downClothes) {
            this.downClothes = downClothes;
        }

        public void setShoe(String shoe) {
            this.shoe = shoe;
        }
    }

}
