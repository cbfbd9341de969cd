/*
 * Declares an empty module interface with the install-in check turned off.
 */
package com.tortafen;

import dagger.hilt.migration.DisableInstallInCheck;

@dagger.Module
@DisableInstallInCheck
interface MyApplication_HiltComponents$ViewModelCBuilderModule {
}
