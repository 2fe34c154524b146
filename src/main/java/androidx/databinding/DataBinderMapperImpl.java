package androidx.databinding;

/**
 * The mapper DataBindingUtil creates: it hands each layout id on to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new app.pelrino.android.DataBinderMapperImpl());
  }
}
