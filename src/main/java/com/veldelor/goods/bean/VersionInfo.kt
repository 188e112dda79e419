/*
 * Plain mutable holder for a version record's link, id, description, project name and status text.
 */
package com.veldelor.goods.bean

data class VersionInfo(
        var absoluteItemUrl: String,
        var id: Int,
        var description: String,
        var projectName: String,
        var releaseStatusText: String
)
