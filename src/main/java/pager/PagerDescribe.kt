package pager

import listener.OnSetPagerDescribeListener

/**
 * A screen whose page description is set by the page it hosts.
 */
interface PagerDescribe : OnSetPagerDescribeListener
