/*
 * Shows an evaluation result as one sectioned list: a header with the evaluated item's brand,
 * series and size plus a price table by degree, then the recommended products as items, then a
 * footer. setData stores the result and the selected degree and wraps the product list in a single
 * section; setSections swaps the sections and refreshes. The header table is built in code as
 * three parallel vertical columns, one child per degree in each, sharing rowHeight and
 * rowTopMargin so the rows line up. Those sizes and the context come from
 * onCreateHeaderViewHolder, so a header holder must exist before the column builders run.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.EvaluateResultDataBean;
import com.veldelor.goods.bean.EvaluateResultSectionBean;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import sectioned.SectionedAdapter;

public class EvaluateResultListAdapter extends SectionedAdapter<EvaluateResultListAdapter.HeaderViewHolder, EvaluateResultListAdapter.ItemViewHolder, EvaluateResultListAdapter.FooterViewHolder> {

	/**
	 * Backs the item and footer counts; setData fills it with exactly one section.
	 */
	private List<EvaluateResultSectionBean> sections;
	private EvaluateResultDataBean dataBean;
	/**
	 * The degree whose row in the header table uses the darker text colour; each degree is matched
	 * against it by id.
	 */
	private long selectedDegreeId;

	/**
	 * Application context, set in onCreateHeaderViewHolder and used by the builders that create
	 * header cells in code.
	 */
	private Context context;
	/**
	 * Row height and top margin in pixels, shared by all three header columns so that the n-th
	 * child of each column sits at the same height.
	 */
	private int rowHeight;
	private int rowTopMargin;

	/**
	 * Any failure in the lookup becomes null, for example when sections is not set or the index is
	 * past the end of the list. The item bind then skips the row.
	 */
	private EvaluateResultDataBean.WellProductBean getWellProductAt(int section, int position) {
		try {
			return sections.get(section).getWellProducts().get(position);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Builds a degree-name cell: a small coloured bar, 3 by 12 dp and centred vertically, followed
	 * by the bold name padded 8 dp from it.
	 */
	private View createDegreeView(String degreeName, boolean selected) {
		LinearLayout linearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, rowHeight);
		layoutParams.topMargin = rowTopMargin;
		linearLayout.setLayoutParams(layoutParams);


		View view = new View(context);
		view.setBackgroundColor(0x66F3BC44);
		int sizeWidth = DensityUtils.dp2px(context, 3);
		int sizeHeight = DensityUtils.dp2px(context, 12);
		LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(sizeWidth, sizeHeight);
		viewParams.gravity = Gravity.CENTER_VERTICAL;

		linearLayout.addView(view, viewParams);


		TextView textView = new TextView(context);
		textView.setText(degreeName);
		textView.setTextSize(16);
		// Selected rows get the darker grey and the others a lighter one; the other two column
		// builders apply the same rule, so a row reads as one unit across the columns.
		textView.setTextColor(selected ? Color.parseColor("#333333") : 0xff999999);
		textView.getPaint().setFakeBoldText(true);
		int paddingLeft = DensityUtils.dp2px(context, 8);
		textView.setPadding(paddingLeft, 0, 0, 0);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.gravity = Gravity.CENTER_VERTICAL;

		linearLayout.addView(textView, textParams);

		return linearLayout;
	}

	/**
	 * Middle-column cell with a fixed label. Its right-hand drawable, one of two, changes with
	 * selection and sits 4 dp from the text.
	 */
	private View createSellPriceView(boolean selected) {

		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setText("好卖价");
		textView.setTextSize(12);
		textView.setTextColor(selected ? Color.parseColor("#333333") : 0xff999999);
		int drawablePadding = DensityUtils.dp2px(context, 4);
		textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, selected ? 2131624576 : 2131624577, 0);
		textView.setCompoundDrawablePadding(drawablePadding);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, rowHeight);
		layoutParams.topMargin = rowTopMargin;
		textView.setLayoutParams(layoutParams);

		return textView;
	}

	/**
	 * A well price of 0 means no price: the cell shows placeholder text at 14 sp, not bold. Any
	 * other value, for example 350, shows "¥350" at 16 sp in fake bold.
	 */
	private View createWellPriceView(int wellPrice, boolean selected) {
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setText(wellPrice == 0 ? "暂无信息" : "¥" + wellPrice);
		textView.setTextSize(wellPrice == 0 ? 14 : 16);
		textView.setTextColor(selected ? Color.parseColor("#333333") : 0xff999999);
		textView.getPaint().setFakeBoldText(wellPrice != 0);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, rowHeight);
		layoutParams.topMargin = rowTopMargin;
		textView.setLayoutParams(layoutParams);
		return textView;
	}

	@Override
	protected void onBindItemViewHolder(ItemViewHolder holder, int section, int position) {
		EvaluateResultDataBean.WellProductBean wellProductBean = getWellProductAt(section, position);
		if (null != wellProductBean) {
			ImageLoader.display(AppConfig.baseConfig.getImageUrlMin(wellProductBean.getIco()), holder.iv_product_img);
			holder.tv_degree.setText(wellProductBean.getDegree());
			holder.tv_brand_name.setText(wellProductBean.getBrandName());
			holder.tv_well_price.setText("¥" + wellProductBean.getSellPrice());
		}
	}

	@Override
	protected void onBindFooterViewHolder(FooterViewHolder holder, int section) {
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.iv_background.getLayoutParams();
		// A section with no products gets no gap above the footer image; otherwise a 16 dp gap
		// separates the footer from the last product.
		layoutParams.topMargin = getItemCountInSection(section) == 0 ? 0 : DensityUtils.dp2px(context, 16);
		holder.iv_background.setLayoutParams(layoutParams);
	}

	@Override
	protected void onBindHeaderViewHolder(HeaderViewHolder holder, int section) {
		// With no result set, the header keeps its layout defaults and only the question button
		// below is wired.
		if (null != dataBean) {
			EvaluateResultDataBean.DetailBean detailBean = dataBean.getDetail();
			ImageLoader.display(AppConfig.baseConfig.getImageUrlMin(detailBean.getImage()), holder.iv_brand_img);
			holder.tv_brand_name.setText(detailBean.getBrandName());

			// Widths are known only after layout, so the text limits are worked out in a global
			// layout callback. It removes itself first so that later layout passes do not run it
			// again.
			holder.ll_brand_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					holder.ll_brand_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);

					// Cap the series name width so the size suffix stays visible
					int maxWidth = holder.ll_brand_container.getWidth() - DensityUtils.dp2px(holder.ll_brand_container.getContext(), 84);
					String categoryName = detailBean.getSeriesOrCategoryName();
					holder.tv_series_name.setText(categoryName);
					// A null or empty yard name gives an empty suffix; otherwise the name is
					// prefixed with " / ".
					String yardName = TextUtils.isEmpty(detailBean.getYardName()) ? "" : " / " + detailBean.getYardName();
					holder.tv_size_name.setText(yardName);
					// Example: a 1000 px container at density 3 gives maxWidth 1000 - 252 = 748; a
					// suffix measuring 100 px then caps the series name at 648 px. With no suffix
					// the cap is set to Integer.MAX_VALUE, which lifts a limit left by an earlier
					// bind.
					if (!TextUtils.isEmpty(yardName)) {
						int yardWidth = DensityUtils.getTextWidth(holder.tv_size_name.getPaint(), yardName);
						holder.tv_series_name.setMaxWidth(maxWidth - yardWidth);
					} else {
						holder.tv_series_name.setMaxWidth(Integer.MAX_VALUE);
					}
				}
			});

			List<EvaluateResultDataBean.DegreeWellPriceBean> degreeWellPrice = dataBean.getDegreeWellPrice();
			// With no degree prices, the table is hidden and the result's hint text is shown in
			// its place.
			if (ListUtils.isEmpty(degreeWellPrice)) {
				holder.ll_degree_container.setVisibility(View.GONE);
				holder.tv_desc.setVisibility(View.VISIBLE);
				holder.tv_desc.setText(dataBean.getHintDesc());
			} else {
				holder.tv_desc.setVisibility(View.GONE);
				holder.ll_degree_container.setVisibility(View.VISIBLE);

				// Header holders are reused, so the old cells are cleared; without this, every
				// rebind would add another full set of rows to each column.
				if (holder.ll_first_degree_container.getChildCount() > 0) {
					holder.ll_first_degree_container.removeAllViews();
				}

				if (holder.ll_sec_degree_container.getChildCount() > 0) {
					holder.ll_sec_degree_container.removeAllViews();
				}

				if (holder.ll_third_degree_container.getChildCount() > 0) {
					holder.ll_third_degree_container.removeAllViews();
				}

				// Each degree adds exactly one cell to each of the three columns, so the columns
				// stay the same length and line up row by row in list order.
				for (EvaluateResultDataBean.DegreeWellPriceBean degreeWellPriceBean : degreeWellPrice) {

					boolean selected = false;
					if (degreeWellPriceBean.getDegreeId() == selectedDegreeId) {
						selected = true;
					}
					holder.ll_first_degree_container.addView(createDegreeView(degreeWellPriceBean.getDegreeName(), selected));
					holder.ll_sec_degree_container.addView(createSellPriceView(selected));
					holder.ll_third_degree_container.addView(createWellPriceView(degreeWellPriceBean.getWellPrice(), selected));
				}
			}
		}

		// Wired on every bind, even when there is no data; the click goes to the listener if one
		// is set and is reported to analytics.
		holder.iv_question.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				if (null != itemClickListener)
					itemClickListener.onQuestionClick();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	@Override
	protected ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		return new ItemViewHolder(
				LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluate_result_product, parent, false)
		);
	}

	@Override
	protected FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
		return new FooterViewHolder(
				LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluate_result_footer, parent, false)
		);
	}

	@Override
	protected HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
		// The sizes are set here because the header builders need a context and pixel values. The
		// 24 dp rows and 8 dp gaps are converted using the device density.
		context = parent.getContext().getApplicationContext();
		rowHeight = DensityUtils.dp2px(context, 24);
		rowTopMargin = DensityUtils.dp2px(context, 8);
		return new HeaderViewHolder(
				LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluate_result_header, parent, false)
		);
	}


	public void setSections(List<EvaluateResultSectionBean> datas) {
		this.sections = datas;
		notifyDataSetChanged();
	}

	/**
	 * A null result stores null for the data and keeps the previous sections without a refresh. A
	 * non-null result becomes one section holding the result's well products, and setSections then
	 * refreshes the list.
	 */
	public void setData(EvaluateResultDataBean evaylateResult, long selectedDegreeId) {
		this.dataBean = evaylateResult;
		this.selectedDegreeId = selectedDegreeId;

		if (null != evaylateResult) {
			List<EvaluateResultSectionBean> sections = new ArrayList<>();

			EvaluateResultSectionBean sectionBean = new EvaluateResultSectionBean();
			sectionBean.setWellProducts(evaylateResult.getWellProduct());
			sections.add(sectionBean);

			setSections(sections);
		}
	}

	/**
	 * Every section ends in a footer, empty sections included; onBindFooterViewHolder sets its
	 * spacing.
	 */
	@Override
	protected boolean hasFooterInSection(int section) {
		return true;
	}

	@Override
	protected int getItemCountInSection(int section) {
		// The item count of a section is the size of that section's product list.
		return ListUtils.size(sections.get(section).getWellProducts());
	}

	@Override
	protected int getSectionCount() {
		return ListUtils.size(sections);
	}

	private OnItemClickListener itemClickListener;

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public interface OnItemClickListener {
		void onQuestionClick();
	}

	/**
	 * The three rounded backgrounds are built once, when the holder is created, because they do
	 * not depend on the bound data.
	 */
	static class HeaderViewHolder extends RecyclerView.ViewHolder {

		ImageView iv_question;

		LinearLayout ll_brand_container;

		ImageView iv_brand_img;
		TextView tv_brand_name;
		TextView tv_series_name;
		TextView tv_size_name;

		LinearLayout ll_header_container;

		TextView tv_desc;

		LinearLayout ll_degree_container;
		LinearLayout ll_first_degree_container;
		LinearLayout ll_sec_degree_container;
		LinearLayout ll_third_degree_container;

		public HeaderViewHolder(View itemView) {
			super(itemView);

			iv_question = itemView.findViewById(R.id.iv_question);

			ll_brand_container = itemView.findViewById(R.id.ll_brand_container);
			ll_brand_container.setBackground(
					DensityUtils.createBackground(
							itemView.getContext(),
							0xFFF9F9F9,
							1,
							0,
							Color.TRANSPARENT
					)
			);
			iv_brand_img = itemView.findViewById(R.id.iv_brand_img);
			tv_brand_name = itemView.findViewById(R.id.tv_brand_name);
			tv_series_name = itemView.findViewById(R.id.tv_series_name);
			tv_size_name = itemView.findViewById(R.id.tv_size_name);

			tv_desc = itemView.findViewById(R.id.tv_desc);

			ll_header_container = itemView.findViewById(R.id.ll_header_container);
			ll_header_container.setBackground(
					DensityUtils.createBackground(
							itemView.getContext(),
							Color.WHITE,
							8,
							0,
							Color.TRANSPARENT
					)
			);


			ll_degree_container = itemView.findViewById(R.id.ll_degree_container);

			ll_degree_container.setBackground(
					DensityUtils.createBackground(
							itemView.getContext(),
							Color.WHITE,
							4,
							2,
							0x29F3BC44
					)
			);

			ll_first_degree_container = itemView.findViewById(R.id.ll_first_degree_container);
			ll_sec_degree_container = itemView.findViewById(R.id.ll_sec_degree_container);
			ll_third_degree_container = itemView.findViewById(R.id.ll_third_degree_container);
		}
	}

	/**
	 * The bold degree tag and bold brand name are set at creation because they apply to every
	 * product row.
	 */
	static class ItemViewHolder extends RecyclerView.ViewHolder {

		ImageView iv_product_img;
		TextView tv_degree;
		TextView tv_brand_name;

		TextView tv_well_price;

		public ItemViewHolder(View itemView) {
			super(itemView);

			iv_product_img = itemView.findViewById(R.id.iv_product_img);
			tv_degree = itemView.findViewById(R.id.tv_degree);
			tv_degree.getPaint().setFakeBoldText(true);
			tv_degree.setBackground(
					DensityUtils.createBackground(
							itemView.getContext(),
							Color.WHITE,
							2,
							0.5f,
							0xFFF3BC44
					)
			);

			tv_brand_name = itemView.findViewById(R.id.tv_brand_name);
			tv_brand_name.getPaint().setFakeBoldText(true);

			tv_well_price = itemView.findViewById(R.id.tv_well_price);
		}
	}

	/**
	 * Holds the one image whose top margin onBindFooterViewHolder sets for each section.
	 */
	static class FooterViewHolder extends RecyclerView.ViewHolder {

		ImageView iv_background;

		public FooterViewHolder(View itemView) {
			super(itemView);

			iv_background = itemView.findViewById(R.id.iv_background);
		}
	}

}
