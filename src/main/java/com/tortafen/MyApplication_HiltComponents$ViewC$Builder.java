/*
 * Declares the builder type for view components, adding no members.
 */
package com.tortafen;

import dagger.Subcomponent;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;

@Subcomponent.Builder
interface MyApplication_HiltComponents$ViewC$Builder extends ViewComponentBuilder {
}
