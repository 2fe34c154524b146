/*
 * Declares the post_fragment views that the app reaches directly, together with the bindable
 * PostViewModel and the static inflate and bind entry points. The views are the category chips,
 * the WebView content, the related posts list, the share button, the thumbnail and the YouTube
 * player. PostFragmentBindingImpl fills these final fields through the constructor from its mapped
 * view array and implements setViewModel. inflate and bind both resolve the layout through
 * R.layout.post_fragment, so the mapper returns the Impl only when the root tag matches.
 */
package app.pelrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrino.android.R;
import app.pelrino.android.ui.post.PostViewModel;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * Base binding for the post_fragment layout: the featured image or video, category chips, the
 * content, the share button and the related posts, bound to a PostViewModel.
 */
public abstract class PostFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ChipGroup categories;

  @NonNull
  public final WebView content;

  @NonNull
  public final RecyclerView relatedPosts;

  @NonNull
  public final MaterialButton share;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final YouTubePlayerView youtubePlayerView;

  @Bindable
  protected PostViewModel mViewModel;

  /**
   * The parameter order differs from the slot order: PostFragmentBindingImpl passes bindings[3],
   * [4], [6], [5], [1] and [2] in this sequence. Any reordering of these parameters needs the same
   * change there.
   */
  protected PostFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ChipGroup categories, WebView content, RecyclerView relatedPosts, MaterialButton share,
      ImageView thumbnail, YouTubePlayerView youtubePlayerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categories = categories;
    this.content = content;
    this.relatedPosts = relatedPosts;
    this.share = share;
    this.thumbnail = thumbnail;
    this.youtubePlayerView = youtubePlayerView;
  }

  public abstract void setViewModel(@Nullable PostViewModel viewModel);

  @Nullable
  public PostViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PostFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PostFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is typed as Object. The three-argument forms pass DataBindingUtil's default
    // component into these deprecated overloads.
    return ViewDataBinding.<PostFragmentBinding>inflateInternal(inflater, R.layout.post_fragment, root, attachToRoot, component);
  }

  public static PostFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PostFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (PostFragmentBinding)bind(component, view, R.layout.post_fragment);
  }
}
