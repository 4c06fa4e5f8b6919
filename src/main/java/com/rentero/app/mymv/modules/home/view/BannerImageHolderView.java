/*
 * Draws one page of a ConvenientBanner carousel from one of three data types and changes which
 * child views are visible for each. Content beans and TTFeedAd data draw into the cached banner
 * ImageView and title layout. NativeUnifiedADData hides those and draws inside the
 * NativeAdContainer through bindNativeAd, which picks a one-image or three-image layout from the
 * ad's pattern type. TTFeedAd clicks and exposures are reported to MobclickAgent as ad_block_h
 * events, while the GDT listener only logs. Data of any other type leaves the page as it was.
 */
package com.rentero.app.mymv.modules.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.bigkoo.convenientbanner.holder.Holder;
import com.quavolin.core.BloomBaseApplication;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.idianVideo.app.android.R;
import com.mm.appmodule.feed.bean.PersonBlockBean;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.mediation.AdConfig;
import app.helper.ToastUtils2;
import shared.base.feed.ui.widget.helper.TitleHelper;

/**
 * Holder for one banner page. createView() inflates the page and caches its child views, and
 * UpdateUI() fills them for a content bean, a TTFeedAd or a NativeUnifiedADData. UpdateUI() relies
 * on the fields set in createView().
 */
public class BannerImageHolderView<T> implements Holder<T> {
    /**
     * Context from the constructor; inflation and every image load use this one, not the context
     * passed into createView or UpdateUI.
     */
    public Context context;
    public ImageView bannerImage;
    public View itemView;
    public RelativeLayout titleLayout;
    public TextView titleView, subtitleView;
    public NativeAdContainer adContainer;

    public static final String TAG = BannerImageHolderView.class.getSimpleName();

    public static String getTag() {
        return TAG;
    }

    public BannerImageHolderView(Context context) {
        this.context = context;
    }

    @Override
    public View createView(Context context) {
        // Inflated with a null root, so the layout root's layout_ attributes are not resolved
        // against a parent here.
        itemView = LayoutInflater.from(this.context).inflate(R.layout.home_banner_item, null);
        bannerImage = (ImageView) itemView.findViewById(R.id.iv_banner_img);
        titleView = itemView.findViewById(R.id.channel_top_gallery_item_title);
        subtitleView = itemView.findViewById(R.id.channel_top_gallery_item_subtitle);
        titleLayout = itemView.findViewById(R.id.title_layout);
        // Every view UpdateUI touches is cached here, so createView must run before UpdateUI or
        // these fields are still null.
        adContainer = itemView.findViewById(R.id.native_ad_container);
        return itemView;
    }

    @Override
    public void UpdateUI(Context context, int position, T data) {
        if (data instanceof PersonBlockBean.PersonBlockContentBean) {
            // Each branch sets visibility explicitly, so a page last bound to a GDT ad shows the
            // banner image and title again.
            adContainer.setVisibility(View.GONE);
            bannerImage.setVisibility(View.VISIBLE);
            PersonBlockBean.PersonBlockContentBean pipuBean = (PersonBlockBean.PersonBlockContentBean) data;
            titleLayout.setVisibility(View.VISIBLE);
            // With an empty or null subtitle the title's bottom margin becomes 10dp; a non-empty
            // subtitle leaves the margin as it already was.
            if(TextUtils.isEmpty(pipuBean.subTitle)){
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
                params.bottomMargin = ToastUtils2.dip2px(10);
                titleView.setLayoutParams(params);
            }
            TitleHelper.bindTitle(pipuBean.title, titleLayout, titleView, pipuBean.subTitle, subtitleView);
            GlideUtils.getInstance().LoadContextRoundAndCeterCropBitmapDefault(this.context, pipuBean.pic1, bannerImage, R.drawable.home_horizontal_banner_holder, R.drawable.home_horizontal_banner_holder, GlideUtils.LOAD_BITMAP, 8);
        } else if(data instanceof TTFeedAd){
            final TTFeedAd feedAd = (TTFeedAd) data;
            // Takes the first image, so getImageList() must return a non-empty list here or this
            // line throws.
            TTImage image = feedAd.getImageList().get(0);
            bannerImage.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
            // The subtitle is always bound empty below, so the title always gets the 10dp bottom
            // margin on this path.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            params.bottomMargin = ToastUtils2.dip2px(10);
            titleView.setLayoutParams(params);

            // A missing or invalid image loads nothing and leaves the ImageView with whatever it
            // last showed; the ad logo is shown only together with a valid image.
            if(image!=null && image.isValid()){
                GlideUtils.getInstance().LoadContextRoundAndCeterCropBitmapDefault(this.context, image.getImageUrl(), bannerImage, R.mipmap.loading, R.mipmap.loading, GlideUtils.LOAD_BITMAP, 8);
                if(feedAd.getAdLogo()!=null){
                    // Looked up on each bind rather than cached in createView.
                    ImageView mAdLogo = itemView.findViewById(R.id.ad_mask_logo);
                    mAdLogo.setVisibility(View.VISIBLE);
                    mAdLogo.setImageBitmap(feedAd.getAdLogo());
                }
            }
            TitleHelper.bindTitle(feedAd.getTitle(), titleLayout, titleView, "", subtitleView);
            // The whole itemView is the ad container and bannerImage the clickable view; clicks
            // and exposures are each reported as ad_block_h with a state of click or exposure and
            // the fixed position id, while creative clicks report nothing.
            feedAd.registerViewForInteraction((ViewGroup) itemView, bannerImage, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    if (ad != null) {
                        Map<String, String> map;
                        map = new HashMap<String, String>();
                        map.put("state", "click");
                        map.put("adid", AdConfig.posIdA);
                        // The top activity, not the holder's context, is passed as the analytics
                        // context.
                        MobclickAgent.onEvent(BloomBaseApplication.getInstance().getTopActivity(), "ad_block_h", map);
                    }
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {

                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    if (ad != null) {
                        Map<String, String> map;
                        map = new HashMap<String, String>();
                        map.put("state", "exposure");
                        map.put("adid", AdConfig.posIdA);
                        MobclickAgent.onEvent(BloomBaseApplication.getInstance().getTopActivity(), "ad_block_h", map);
                    }
                }
            });
        } else if(data instanceof NativeUnifiedADData){
            // GDT ads draw only inside adContainer, so the banner image and title layout are
            // hidden.
            adContainer.setVisibility(View.VISIBLE);
            bannerImage.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            NativeUnifiedADData gdtData = (NativeUnifiedADData) data;
            if(gdtData==null){
                return;
            }
            bindNativeAd(gdtData);
            List<View> clickableViews = new ArrayList<>();
            // Pattern types 1 and 4 make the single poster the click target; every other type,
            // including those bindNativeAd leaves undrawn, uses the three-image container.
            if(gdtData.getAdPatternType() == 1 || gdtData.getAdPatternType() == 4){
                clickableViews.add(itemView.findViewById(R.id.img_poster));
            }else{
                clickableViews.add(itemView.findViewById(R.id.native_3img_ad_container));
            }
            // Binds the ad to adContainer with the chosen clickable views, passing null for the
            // layout params.
            gdtData.bindAdToView(this.context, adContainer, null, clickableViews);
            // Every callback only writes to the log under TAG; clicks are neither logged nor
            // reported.
            gdtData.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    Log.d(getTag(),"onADExposed: ");
                }

                @Override
                public void onADStatusChanged() {
                    Log.d(getTag(),"onADStatusChanged: ");
                }

                @Override
                public void onADError(AdError adError) {
                    Log.d(getTag(),"onADError error code :" +adError.getErrorCode() + "  error msg: " + adError.getErrorMsg());
                }

                @Override
                public void onADClicked() {
                }
            });
        }
    }
    /**
     * Shows one of the two layouts inside the ad container and fills it from the ad. Types 1 and 4
     * get the poster, icon, title and description, and type 3 gets three images with its own title
     * and description. Any other type changes nothing, so those views keep their earlier content.
     */
    public final void bindNativeAd(NativeUnifiedADData adData){
        int adPatternType = adData.getAdPatternType();
        if(adPatternType == 1 || adPatternType == 4){
            itemView.findViewById(R.id.native_3img_ad_container).setVisibility(View.GONE);
            itemView.findViewById(R.id.img_poster).setVisibility(View.VISIBLE);
            GlideUtils.getInstance().LoadContextRoundAndCeterCropBitmapDefault(this.context, adData.getImgUrl(), (ImageView) itemView.findViewById(R.id.img_poster), R.drawable.home_horizontal_banner_holder, R.drawable.home_horizontal_banner_holder, GlideUtils.LOAD_BITMAP, 8);
            GlideUtils.getInstance().LoadContextRoundAndCeterCropBitmapDefault(this.context, adData.getIconUrl(), (ImageView) itemView.findViewById(R.id.img_logo), R.mipmap.loading, R.mipmap.loading, GlideUtils.LOAD_BITMAP, 8);
            ((TextView)itemView.findViewById(R.id.text_title)).setText(adData.getTitle());
            ((TextView)itemView.findViewById(R.id.text_desc)).setText(adData.getDesc());
        }else if(adPatternType == 3){
            itemView.findViewById(R.id.native_3img_ad_container).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.img_poster).setVisibility(View.GONE);
            // Reads indices 0, 1 and 2, so a type-3 ad must supply at least three image URLs or
            // this throws.
            GlideUtils.getInstance().LoadContextRoundAndCeterCropBitmapDefault(this.context, adData.getImgList().get(0), (ImageView) itemView.findViewById(R.id.img_1), R.drawable.home_horizontal_banner_holder, R.drawable.home_horizontal_banner_holder, GlideUtils.LOAD_BITMAP, 8);
            GlideUtils.getInstance().LoadContextRoundAndCeterCropBitmapDefault(this.context, adData.getImgList().get(1), (ImageView) itemView.findViewById(R.id.img_2), R.drawable.home_horizontal_banner_holder, R.drawable.home_horizontal_banner_holder, GlideUtils.LOAD_BITMAP, 8);
            GlideUtils.getInstance().LoadContextRoundAndCeterCropBitmapDefault(this.context, adData.getImgList().get(2), (ImageView) itemView.findViewById(R.id.img_3), R.drawable.home_horizontal_banner_holder, R.drawable.home_horizontal_banner_holder, GlideUtils.LOAD_BITMAP, 8);
            ((TextView)itemView.findViewById(R.id.native_3img_title)).setText(adData.getTitle());
            ((TextView)itemView.findViewById(R.id.native_3img_desc)).setText(adData.getDesc());
        }
    }
}
