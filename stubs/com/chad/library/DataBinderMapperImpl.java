/* Stand-in for the mapper of BaseRecyclerViewAdapterHelper's data-binding build, which has no binding layouts. */
package com.chad.library;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
