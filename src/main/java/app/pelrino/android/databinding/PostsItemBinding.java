package app.pelrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.pelrino.android.R;
import app.pelrino.android.domain.PostModel;
import app.pelrino.android.ui.posts.PostListener;

import com.google.android.material.chip.ChipGroup;

public abstract class PostsItemBinding extends ViewDataBinding {
  @NonNull
  public final ChipGroup categoriesChipGroup;

  @NonNull
  public final View clickableOverlay;

  @NonNull
  public final Guideline leftWell;

  @NonNull
  public final Guideline rightWell;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final View tileDivider;

  @NonNull
  public final TextView title;

  /**
   * Boxed so it can be null. The binding pass unboxes null to false, so an unset flag reaches the
   * chip adapter as false.
   */
  @Bindable
  protected Boolean mHideCategories;

  /**
   * When null, the binding pass feeds null title, image, video and category strings to the views.
   * A click still reports a null post.
   */
  @Bindable
  protected PostModel mPostModel;

  /**
   * Read when a click happens rather than during binding, so replacing it takes effect on the next
   * click without any rebind.
   */
  @Bindable
  protected PostListener mClickListener;

  protected PostsItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ChipGroup categoriesChipGroup, View clickableOverlay, Guideline leftWell, Guideline rightWell,
      ImageView thumbnail, View tileDivider, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categoriesChipGroup = categoriesChipGroup;
    this.clickableOverlay = clickableOverlay;
    this.leftWell = leftWell;
    this.rightWell = rightWell;
    this.thumbnail = thumbnail;
    this.tileDivider = tileDivider;
    this.title = title;
  }

  public abstract void setHideCategories(@Nullable Boolean hideCategories);

  @Nullable
  public Boolean getHideCategories() {
    return mHideCategories;
  }

  public abstract void setPostModel(@Nullable PostModel postModel);

  @Nullable
  public PostModel getPostModel() {
    return mPostModel;
  }

  public abstract void setClickListener(@Nullable PostListener clickListener);

  @Nullable
  public PostListener getClickListener() {
    return mClickListener;
  }

  /**
   * When attachToRoot is true, the inflated layout is added to root. When it is false, root only
   * supplies layout parameters, as with LayoutInflater.
   */
  @NonNull
  public static PostsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PostsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PostsItemBinding>inflateInternal(inflater, R.layout.posts_item, root, attachToRoot, component);
  }

  @NonNull
  public static PostsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Lets the caller pass its own binding component; the other overloads use
   * DataBindingUtil.getDefaultComponent().
   */
  @NonNull
  @Deprecated
  public static PostsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and no attachment, so the root card gets no parent layout parameters until
    // a caller adds it to a container.
    return ViewDataBinding.<PostsItemBinding>inflateInternal(inflater, R.layout.posts_item, null, false, component);
  }

  public static PostsItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an inflated posts_item layout, because the cast assumes that
   * layout id yields this binding type.
   */
  @Deprecated
  public static PostsItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (PostsItemBinding)bind(component, view, R.layout.posts_item);
  }
}
