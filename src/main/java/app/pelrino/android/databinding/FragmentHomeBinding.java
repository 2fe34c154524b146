/*
 * Declares the typed view references and the viewModel variable for the fragment_home layout,
 * along with the static entry points that create a binding from it. inflate delegates to
 * ViewDataBinding.inflateInternal with R.layout.fragment_home, and bind passes an existing root to
 * the layout-id based bind. Both paths reach the mapper, which returns the concrete
 * FragmentHomeBindingImpl. The subclass supplies setViewModel and passes the two RecyclerView
 * fields in through this constructor.
 */
package app.pelrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrino.android.R;
import app.pelrino.android.ui.home.HomeViewModel;

/**
 * Base binding for the fragment_home layout: the featured and latest post lists and the bindable
 * viewModel.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView featuredPosts;

  @NonNull
  public final RecyclerView latestPosts;

  /**
   * The subclass's setViewModel writes this field and getViewModel reads it back; it is protected
   * so the Impl can assign it.
   */
  @Bindable
  protected HomeViewModel mViewModel;

  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView featuredPosts, RecyclerView latestPosts) {
    super(_bindingComponent, _root, _localFieldCount);
    this.featuredPosts = featuredPosts;
    this.latestPosts = latestPosts;
  }

  public abstract void setViewModel(@Nullable HomeViewModel viewModel);

  @Nullable
  public HomeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, component);
  }

  public static FragmentHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view's root tag matches fragment_home; for any other tag the
    // mapper throws instead of returning a binding.
    return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
  }
}
