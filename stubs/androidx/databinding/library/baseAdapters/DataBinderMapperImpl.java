/* Stand-in for the mapper of the data-binding adapters library, which has no binding layouts. */
package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
