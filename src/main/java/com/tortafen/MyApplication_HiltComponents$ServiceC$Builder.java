/*
 * Declares the builder type for service components; it adds no members.
 */
package com.tortafen;

import dagger.Subcomponent;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;

@Subcomponent.Builder
interface MyApplication_HiltComponents$ServiceC$Builder extends ServiceComponentBuilder {
}
