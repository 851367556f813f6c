package androidx.databinding;

/**
 * The app's mapper, as the data-binding compiler makes it: this module's layouts, then the libraries' ones.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.misazo.ksbao.DataBinderMapperImpl());
  }
}
