/*
 * Declares the entry point, installed in the singleton component, through which the application
 * receives injection.
 */
package com.tortafen;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(SingletonComponent.class)
@OriginatingElement(topLevelClass = MyApplication.class)
@GeneratedEntryPoint
public interface MyApplication_GeneratedInjector {
    void injectApplication(MyApplication application);
}
