/*
 * Builds a banner header from a list of BannerModel entries: one image page per entry, each
 * opening its target through AiAiUtil.appSkip when tapped, plus a row of indicator dots. Before
 * building pages it changes the caller's list. A single entry is tripled, its dots are hidden and
 * the page change duration is set to 0. Two entries are doubled, and the dots follow page parity.
 * Larger lists get one dot per entry, chosen by position modulo size. setPoint creates the dots,
 * and switchToPoint marks one as current.
 */
package com.quaratec.peiliao.ui.subview;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.model.main.BannerModel;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.util.AiAiUtil;
import com.quaratec.peiliao.util.ScreenUtil;
import com.quaratec.peiliao.widget.glide.GlideImageUtil;

import java.util.ArrayList;
import java.util.List;

public class BannerView {
    /**
     * Shared by every banner built afterwards; it is applied only when there are two or more
     * entries.
     */
    public static BGABanner.TransitionEffect transitionEffect = BGABanner.TransitionEffect.Accordion;

    /**
     * banners must be non-null and modifiable, because entries are appended to it in place.
     */
    public static View getBannerView(final BaseActivity activity, List<BannerModel> banners) {
        View headview = LayoutInflater.from(activity).inflate(R.layout.include_header_banner, null);
        final LinearLayout layout_point = (LinearLayout) headview.findViewById(R.id.layout_point);
        BGABanner banner = (BGABanner) headview.findViewById(R.id.banner);
        if (banners.size() == 1) {
            layout_point.setVisibility(View.GONE);
            // The same model object is added twice more, giving three identical pages with no
            // dots.
            banners.add(banners.get(0));
            banners.add(banners.get(0));
            banner.setPageChangeDuration(0);
        } else if (banners.size() == 2) {
            setPoint(activity, layout_point, 2);
            // Appending the list to itself turns [A, B] into [A, B, A, B]. The two dots then map
            // onto four pages.
            banners.addAll(banners);
            banner.setTransitionEffect(transitionEffect);
            banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Even positions show dot 0 and odd positions show dot 1, so pages 0 and 2
                    // (both A) share a dot.
                    if (position % 2 == 0) {
                        switchToPoint(layout_point, 0);
                    } else {
                        switchToPoint(layout_point, 1);
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } else {
            setPoint(activity, layout_point, banners.size());
            banner.setTransitionEffect(transitionEffect);
            // The count is captured before the listener is made; this branch does not grow the
            // list, so it equals the number of dots.
            final int size = banners.size();
            banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // The modulo keeps the index inside the dot row: with 5 entries, position 7
                    // selects dot 2.
                    switchToPoint(layout_point, position % size);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

        List<View> views = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++) {
            final BannerModel model = banners.get(i);
            View view = View.inflate(activity, R.layout.include_header_banner_image, null);
            ImageView image = (ImageView) view.findViewById(R.id.image_banner);
            GlideImageUtil.setPhotoFast(activity, null, model.getImageUrl(), image, R.drawable.photo_default);
            // The model is stored on the view, and the click handler reads it back from the tapped
            // view.
            image.setTag(R.id.image_tag, model);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final BannerModel model = (BannerModel) view.getTag(R.id.image_tag);
                    AiAiUtil.appSkip(activity, model.getTargetType(), model.getTarget());
                }
            });
            views.add(view);
        }
        banner.setViews(views);
        return headview;
    }

    /**
     * Adds size dots, all sharing one LayoutParams with 5 dp margins on every side. Until the
     * first switchToPoint call, each dot keeps the default enabled state of a new view.
     */
    private static void setPoint(BaseActivity activity, LinearLayout layout_point, int size) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(ScreenUtil.dip2px(activity, 5f), ScreenUtil.dip2px(activity, 5f), ScreenUtil.dip2px(activity, 5f), ScreenUtil.dip2px(activity, 5f));
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(lp);
            imageView.setImageResource(R.drawable.banner_point_selector);         //初始化全部指定selector样式
            layout_point.addView(imageView);
        }
    }

    /**
     * Disables every dot and then enables only the chosen one, so the selector shows exactly one
     * dot as current. newCurrentPoint must be less than the child count.
     */
    private static void switchToPoint(LinearLayout layout_point, int newCurrentPoint) {
        for (int i = 0; i < layout_point.getChildCount(); i++) {
            layout_point.getChildAt(i).setEnabled(false);
        }
        layout_point.getChildAt(newCurrentPoint).setEnabled(true);
    }
}
