/*
 * Declares the activity classes that navigation and the tests address by class name; each only
 * inherits BaseActivity, so opening one shows an empty screen.
 */
package com.tellerel.core.activities

// Screens that the home, detail and deal screens open; their own content is not part of this app yet.
class LoginActivity : BaseActivity()
class VerifiedActivity : BaseActivity()
class NewsShouYouActivity : BaseActivity()
class NewsShouYouAccountActivity : BaseActivity()
class KfHsyActivity : BaseActivity()
class HomeContentActivity : BaseActivity()
class OtherSortActivity : BaseActivity()
class PointsMallActivity : BaseActivity()
class SearchActivity : BaseActivity()
class SearchArrActivity : BaseActivity()
class ShareActivity : BaseActivity()
class VouchersActivity : BaseActivity()
class BaseFragmentActivity : BaseActivity()
