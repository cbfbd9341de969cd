/*
 * Declares the builder type for fragment components; it adds no members.
 */
package com.tortafen;

import dagger.Subcomponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;

@Subcomponent.Builder
interface MyApplication_HiltComponents$FragmentC$Builder extends FragmentComponentBuilder {
}
