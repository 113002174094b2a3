/*
 * Builds the banner header view. It inflates the layout, turns each advert into an image page and
 * links page changes to a row of indicator points. The list passed in is padded in place so the
 * banner has enough pages to cycle, which also changes the caller's list. Tapping a page starts a
 * download of the advert's link through DownloadService and sends a download-count request.
 */
package com.quaratec.peiliao.advert.view;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.advert.DownloadService;
import com.quaratec.peiliao.advert.model.AdvertDo;
import com.quaratec.peiliao.advert.task.AdvertDownloadCountTask;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.util.ScreenUtil;
import com.quaratec.peiliao.widget.glide.GlideImageUtil;

import java.util.ArrayList;
import java.util.List;

public class AdvertBannerView {

    /**
     * Applied to banners of two or more adverts. The field is static and public, so a change
     * affects every banner built afterwards.
     */
    public static BGABanner.TransitionEffect transitionEffect = BGABanner.TransitionEffect.Accordion;

    public static View getBannerView(final BaseActivity activity, List<AdvertDo> banners) {

        View headview = LayoutInflater.from(activity).inflate(R.layout.include_header_banner, null);
        final LinearLayout layout_point = (LinearLayout) headview.findViewById(R.id.layout_point);
        BGABanner banner = (BGABanner) headview.findViewById(R.id.banner);
        if (banners.size() == 1) {
            layout_point.setVisibility(View.GONE);
            // 只有一张图片时,复制两份凑成三张
            banners.add(banners.get(0));
            banners.add(banners.get(0));
            // Duration 0, so moving between the identical pages takes no time.
            banner.setPageChangeDuration(0);
        } else if (banners.size() == 2) {
            setPoint(activity, layout_point, 2);
            // Two adverts become four pages, A B A B, so positions 0 to 3 map through position % 2
            // to points 0, 1, 0, 1.
            banners.addAll(banners);
            banner.setTransitionEffect(transitionEffect);
            banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (position % 2 == 0) {
                        switchToPoint(layout_point, 0);
                    } else {
                        switchToPoint(layout_point, 1);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } else {
            // Three or more adverts get one point each. Since these lists are not padded, position
            // % size picks the point: with three adverts, position 4 selects point 1.
            setPoint(activity, layout_point, banners.size());
            banner.setTransitionEffect(transitionEffect);
            final int size = banners.size();
            banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    switchToPoint(layout_point, position % size);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

        List<View> views = new ArrayList<>();
        // One page is made per list entry after padding, so one advert yields three pages and two
        // adverts yield four.
        for (int i = 0; i < banners.size(); i++) {
            final AdvertDo model = banners.get(i);
            View view = View.inflate(activity, R.layout.include_header_banner_image, null);
            ImageView image = (ImageView) view.findViewById(R.id.image_banner);
            GlideImageUtil.setPhotoFast(activity, null, model.getImageUrl(), image, R.drawable.photo_default);
            // The advert is kept in the view's tag, and the click handler reads it back from the
            // clicked view rather than from the loop variable.
            image.setTag(R.id.image_tag, model);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final AdvertDo model = (AdvertDo) (view.getTag(R.id.image_tag));
                    // 1、启动service下载
                    DownloadService.downNewFile(model.getLinkUrl(), (int) (Math.random() * 100), model.getAppName(), activity);

                    // 下载统计
                    new AdvertDownloadCountTask(activity).request(model);
                }
            });
            views.add(view);
        }
        banner.setViews(views);


        return headview;
    }

    /**
     * 设置点
     *
     * @param layout_point
     * @param size
     */
    private static void setPoint(BaseActivity activity, LinearLayout layout_point, int size) {
        // All points share one LayoutParams with a 5 dp margin on each side.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(
                ScreenUtil.dip2px(activity, 5),
                ScreenUtil.dip2px(activity, 5),
                ScreenUtil.dip2px(activity, 5),
                ScreenUtil.dip2px(activity, 5)
        );
        // Points are only appended. Each call here runs on a freshly inflated layout.
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(lp);
            imageView.setImageResource(R.drawable.banner_point_selector);
            layout_point.addView(imageView);
        }
    }

    private static void switchToPoint(LinearLayout layout_point, int newCurrentPoint) {
        // Exactly one point is left enabled, and that marks the current page. newCurrentPoint must
        // be below the child count.
        for (int i = 0; i < layout_point.getChildCount(); i++) {
            layout_point.getChildAt(i).setEnabled(false);
        }
        layout_point.getChildAt(newCurrentPoint).setEnabled(true);
    }

}
