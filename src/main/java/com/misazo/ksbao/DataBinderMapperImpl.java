/*
 * Maps layout resource ids and root view tags to generated binding classes for ten layouts. A
 * resource id is first translated through INTERNAL_LAYOUT_ID_LOOKUP into a local constant from 1
 * to 10. getDataBinder then requires the root view's tag to equal that layout's "layout/<name>_0"
 * string before it constructs the matching BindingImpl. getLayoutId runs the other way, from tag
 * string to resource id through InnerLayoutIdLookup, and convertBrIdToString turns a BR number
 * into its property name through InnerBrLookup. collectDependencies returns mappers from two
 * libraries alongside this one.
 */
package com.misazo.ksbao;


import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.misazo.ksbao.databinding.ActivityCurrencyListBindingImpl;
import com.misazo.ksbao.databinding.ActivityOfflineVideoPlayBindingImpl;
import com.misazo.ksbao.databinding.ActivityVideoInfoBindingImpl;
import com.misazo.ksbao.databinding.ActivityVideoInfoListBindingImpl;
import com.misazo.ksbao.databinding.ActivityVideoManagementBindingImpl;
import com.misazo.ksbao.databinding.IncludeTitleBindingImpl;
import com.misazo.ksbao.databinding.IncludeTitleTwoBindingImpl;
import com.misazo.ksbao.databinding.ItemVideoCatalogBindingImpl;
import com.misazo.ksbao.databinding.ItemVideoInfoListBindingImpl;
import com.misazo.ksbao.databinding.ItemVideoInfoListTwoBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 marks a
   * layout id this class does not handle.
   */
  private static final int LAYOUT_ACTIVITYCURRENCYLIST = 1;

  private static final int LAYOUT_ACTIVITYOFFLINEVIDEOPLAY = 2;

  private static final int LAYOUT_ACTIVITYVIDEOINFO = 3;

  private static final int LAYOUT_ACTIVITYVIDEOINFOLIST = 4;

  private static final int LAYOUT_ACTIVITYVIDEOMANAGEMENT = 5;

  private static final int LAYOUT_INCLUDETITLE = 6;

  private static final int LAYOUT_INCLUDETITLETWO = 7;

  private static final int LAYOUT_ITEMVIDEOCATALOG = 8;

  private static final int LAYOUT_ITEMVIDEOINFOLIST = 9;

  private static final int LAYOUT_ITEMVIDEOINFOLISTTWO = 10;

  /**
   * Resource id to local constant, sized for the ten layouts registered below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    // Each layout needs three matching entries: a pair here, a case in getDataBinder, and a tag in
    // InnerLayoutIdLookup. With only this pair, getDataBinder falls through the switch and returns
    // null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_currency_list, LAYOUT_ACTIVITYCURRENCYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_offline_video_play, LAYOUT_ACTIVITYOFFLINEVIDEOPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_info, LAYOUT_ACTIVITYVIDEOINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_info_list, LAYOUT_ACTIVITYVIDEOINFOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_management, LAYOUT_ACTIVITYVIDEOMANAGEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_title, LAYOUT_INCLUDETITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_title_two, LAYOUT_INCLUDETITLETWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_video_catalog, LAYOUT_ITEMVIDEOCATALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_video_info_list, LAYOUT_ITEMVIDEOINFOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_video_info_list_two, LAYOUT_ITEMVIDEOINFOLISTTWO);
  }

  /**
   * Builds a new two-element list on each call, with one mapper from the base adapters package and
   * one from the com.chad library.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  /**
   * SparseArray.get gives null for an unknown id, so 1 yields "itemData" while 3 yields null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Example: R.layout.include_title maps to local 6, and the view must carry the tag
   * "layout/include_title_0" or an IllegalArgumentException reports the tag received. A layout id
   * absent from the table maps to 0 and skips straight to returning null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, and a missing tag is an error rather than a null
      // result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCURRENCYLIST: {
          // Calling equals on the literal rejects a tag of any other type or with any other text.
          if ("layout/activity_currency_list_0".equals(tag)) {
            return new ActivityCurrencyListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_currency_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOFFLINEVIDEOPLAY: {
          if ("layout/activity_offline_video_play_0".equals(tag)) {
            return new ActivityOfflineVideoPlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_offline_video_play is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEOINFO: {
          if ("layout/activity_video_info_0".equals(tag)) {
            return new ActivityVideoInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEOINFOLIST: {
          if ("layout/activity_video_info_list_0".equals(tag)) {
            return new ActivityVideoInfoListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_info_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEOMANAGEMENT: {
          if ("layout/activity_video_management_0".equals(tag)) {
            return new ActivityVideoManagementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_management is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDETITLE: {
          if ("layout/include_title_0".equals(tag)) {
            return new IncludeTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_title is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDETITLETWO: {
          if ("layout/include_title_two_0".equals(tag)) {
            return new IncludeTitleTwoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_title_two is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIDEOCATALOG: {
          if ("layout/item_video_catalog_0".equals(tag)) {
            return new ItemVideoCatalogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_video_catalog is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIDEOINFOLIST: {
          if ("layout/item_video_info_list_0".equals(tag)) {
            return new ItemVideoInfoListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_video_info_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIDEOINFOLISTTWO: {
          if ("layout/item_video_info_list_two_0".equals(tag)) {
            return new ItemVideoInfoListTwoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_video_info_list_two is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids with no local constant.
    return null;
  }

  /**
   * Example: "layout/item_video_catalog_0" gives R.layout.item_video_catalog, while null or an
   * unregistered tag gives 0, the same value used for unknown layouts above.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Checking for null before unboxing avoids a NullPointerException on a tag missing from the
    // map.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Null or empty input returns null. For a registered layout the first view must have a tag or a
   * RuntimeException is thrown, and in every other case null is returned, since no binding is
   * constructed from a view array here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Tag string to layout resource id. The keys are the same strings getDataBinder compares
   * against, so the two must change together.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/activity_currency_list_0", R.layout.activity_currency_list);
      sKeys.put("layout/activity_offline_video_play_0", R.layout.activity_offline_video_play);
      sKeys.put("layout/activity_video_info_0", R.layout.activity_video_info);
      sKeys.put("layout/activity_video_info_list_0", R.layout.activity_video_info_list);
      sKeys.put("layout/activity_video_management_0", R.layout.activity_video_management);
      sKeys.put("layout/include_title_0", R.layout.include_title);
      sKeys.put("layout/include_title_two_0", R.layout.include_title_two);
      sKeys.put("layout/item_video_catalog_0", R.layout.item_video_catalog);
      sKeys.put("layout/item_video_info_list_0", R.layout.item_video_info_list);
      sKeys.put("layout/item_video_info_list_two_0", R.layout.item_video_info_list_two);
    }

    /**
     * Private constructor: only the static table is used.
     */
    private InnerLayoutIdLookup() {
    }
  }

  /**
   * BR number to property name, holding the same 0, 1 and 2 values declared in BR.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "itemData");
      sKeys.put(2, "title");
    }

    /**
     * Not instantiated; sKeys is read statically.
     */
    private InnerBrLookup() {
    }
  }
}
