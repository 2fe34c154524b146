/*
 * Holds typed references to the views of the posts_fragment layout and a bindable view-model slot.
 * It also offers static factories that either inflate that layout or attach to a view that is
 * already inflated. Every factory goes through ViewDataBinding with R.layout.posts_fragment and
 * casts the result, so the object returned is a subclass that implements setViewModel and the
 * binding pass.
 */
package app.pelrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrino.android.R;
import app.pelrino.android.ui.posts.PostsViewModel;

public abstract class PostsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final RecyclerView posts;

  @NonNull
  public final TextView title;

  @Bindable
  protected PostsViewModel mViewModel;

  protected PostsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar loadingSpinner, RecyclerView posts, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingSpinner = loadingSpinner;
    this.posts = posts;
    this.title = title;
  }

  public abstract void setViewModel(@Nullable PostsViewModel viewModel);

  @Nullable
  public PostsViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * When attachToRoot is true, the inflated layout is added to root. When it is false, root only
   * supplies layout parameters, as with LayoutInflater.
   */
  @NonNull
  public static PostsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PostsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PostsFragmentBinding>inflateInternal(inflater, R.layout.posts_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static PostsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes no parent and no attachment, so the root view gets no parent layout parameters until a
   * caller adds it to a container.
   */
  @NonNull
  @Deprecated
  public static PostsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PostsFragmentBinding>inflateInternal(inflater, R.layout.posts_fragment, null, false, component);
  }

  public static PostsFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an inflated posts_fragment layout, because the cast assumes that
   * layout id yields this binding type.
   */
  @Deprecated
  public static PostsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (PostsFragmentBinding)bind(component, view, R.layout.posts_fragment);
  }
}
