package com.veldelor.goods.ui;

/**
 * 页面接口规范
 */
public interface PageInterface {

	/** 设置layoutId */
	int getLayoutId();
	/** 初始化view之前*/
	void beforeInitView();
	/** 控件初始化入口 */
	void initView();
	/** 数据初始化入口 */
	void loadData(boolean refresh);
}
