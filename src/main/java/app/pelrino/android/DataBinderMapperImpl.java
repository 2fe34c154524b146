/*
 * Turns a layout resource id plus an inflated root view into the matching generated binding, and
 * turns a root tag back into its layout id. getDataBinder first converts the resource id to a
 * small local number through INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root's tag names
 * that same layout before it constructs the Impl class. getLayoutId maps tag strings back to
 * layout ids, and convertBrIdToString maps BR ids to variable names through a nested holder class.
 * The tag strings in getDataBinder and in getLayoutId must match each other.
 */
package app.pelrino.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.pelrino.android.databinding.FragmentHomeBindingImpl;
import app.pelrino.android.databinding.PostFragmentBindingImpl;
import app.pelrino.android.databinding.PostsFragmentBindingImpl;
import app.pelrino.android.databinding.PostsHeaderBindingImpl;
import app.pelrino.android.databinding.PostsItemBindingImpl;

/**
 * Maps each binding layout, by id or by its root's tag, to the binding class that reads it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * stand for "not a binding layout".
   */
  private static final int LAYOUT_FRAGMENTHOME = 1;

  private static final int LAYOUT_POSTFRAGMENT = 2;

  private static final int LAYOUT_POSTSFRAGMENT = 3;

  private static final int LAYOUT_POSTSHEADER = 4;

  private static final int LAYOUT_POSTSITEM = 5;

  /**
   * The capacity of 5 matches the five put calls below; any layout id not listed there looks up as
   * 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.post_fragment, LAYOUT_POSTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.posts_fragment, LAYOUT_POSTSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.posts_header, LAYOUT_POSTSHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.posts_item, LAYOUT_POSTSITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For R.layout.post_fragment this gives 2 and selects the LAYOUT_POSTFRAGMENT case; an
    // unregistered id gives 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      // The root's tag is the check that the view matches the requested layout, so a null tag is
      // rejected with an exception instead of returning null.
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case LAYOUT_FRAGMENTHOME:
          // Each case accepts only its own layout's exact tag; a root carrying any other tag
          // throws rather than building a binding over the wrong views.
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        case LAYOUT_POSTFRAGMENT:
          if ("layout/post_fragment_0".equals(tag)) {
            return new PostFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for post_fragment is invalid. Received: " + tag);
        case LAYOUT_POSTSFRAGMENT:
          if ("layout/posts_fragment_0".equals(tag)) {
            return new PostsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for posts_fragment is invalid. Received: " + tag);
        case LAYOUT_POSTSHEADER:
          if ("layout/posts_header_0".equals(tag)) {
            return new PostsHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for posts_header is invalid. Received: " + tag);
        case LAYOUT_POSTSITEM:
          if ("layout/posts_item_0".equals(tag)) {
            return new PostsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for posts_item is invalid. Received: " + tag);
      }
    }
    // Null tells the caller that this mapper does not handle the layout, which lets a merged
    // mapper try its other mappers.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No binding layout here has merge roots.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null or unknown tag gives 0, the same "no layout" value that the lookup table uses.
    if (tag == null) {
      return 0;
    }
    switch (tag) {
      case "layout/fragment_home_0": return R.layout.fragment_home;
      case "layout/post_fragment_0": return R.layout.post_fragment;
      case "layout/posts_fragment_0": return R.layout.posts_fragment;
      case "layout/posts_header_0": return R.layout.posts_header;
      case "layout/posts_item_0": return R.layout.posts_item;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // An id not registered below gives null, as SparseArray.get does for a missing key.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Because the table lives in a nested class, it is built only when convertBrIdToString first
   * runs.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.clickListener, "clickListener");
      sKeys.put(BR.hideCategories, "hideCategories");
      sKeys.put(BR.postModel, "postModel");
      sKeys.put(BR.viewModel, "viewModel");
    }
  }
}
