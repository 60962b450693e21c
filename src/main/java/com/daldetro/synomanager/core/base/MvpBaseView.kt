/*
 * Empty marker type bounding the view parameter of the MVP base classes.
 */
package com.daldetro.synomanager.core.base

interface MvpBaseView {
    //marker interface for basic view implementation
}
