/*
 * Declares UploadTmcThreadCallback, an empty marker interface with no members.
 */
package com.tortafen.navi

interface UploadTmcThreadCallback
