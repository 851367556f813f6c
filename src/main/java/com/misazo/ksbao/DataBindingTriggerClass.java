/*
 * Empty class whose only content is the BindingBuildInfo annotation.
 */
package com.misazo.ksbao;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {

}
