package io.mivalin.android.tordetra.ui.articles

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.signin.SignInMenuClickListener
import io.mivalin.android.tordetra.R

/** Article screen of the more-menu: a title and its text, and a back button. */
class OpenSourceCreditsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article)
        setTitle(R.string.article_open_source_credits)
        (findViewById<android.view.View>(R.id.tv_article_title) as android.widget.TextView).setText(R.string.article_open_source_credits)
        (findViewById<android.view.View>(R.id.tv_article_text) as android.widget.TextView).setText(R.string.article_open_source_credits_text)
        findViewById<android.view.View>(R.id.btn_article_back).setOnClickListener(SignInMenuClickListener(this))
    }

    companion object {
        /** Read by SignInMenuClickListener before it opens this screen. */
        const val DEFAULT_VALUE = 0
    }
}
