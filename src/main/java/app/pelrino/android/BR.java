package app.pelrino.android;

/**
 * Ids of the bindable variables, as setVariable and notifyPropertyChanged use them.
 */
public class BR {
  public static final int _all = 0;

  public static final int clickListener = 1;

  public static final int hideCategories = 2;

  public static final int postModel = 3;

  public static final int viewModel = 4;
}
