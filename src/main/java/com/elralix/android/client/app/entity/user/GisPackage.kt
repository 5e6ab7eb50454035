/*
 * Three package levels, named in lowercase, so name() yields "premium", "basic" or "none".
 */
package com.elralix.android.client.app.entity.user

enum class GisPackage {
    premium, basic, none
}
