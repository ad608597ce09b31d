/*
 * Renders one page of the splash sequence, choosing an image, title and subtitle by the position
 * passed in through arguments. Titles come from a string array with a welcome line inserted in
 * front. Position 0 therefore shows the welcome line, and position i shows array entry i − 1.
 * Positions must stay within 0..2 and within the subtitle array, or indexing throws.
 */
package app.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import co.alicia.zedi.R

import app.databinding.SplashPageBinding

class SplashPageFragment : Fragment() {

    /**
     * Stays 0 when no arguments are supplied.
     */
    private var position : Int = 0
    private var _binding: SplashPageBinding? = null
    /**
     * The getter throws NullPointerException if it is used before onCreateView has set _binding.
     */
    private val binding: SplashPageBinding
        get() = _binding!!

    companion object {
        fun newInstance(position: Int): SplashPageFragment {
            val fragment = SplashPageFragment()
            val args = Bundle()
            args.putInt("position", position)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            position = it.getInt("position")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SplashPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val drawables = arrayListOf(
            R.mipmap.ic_launcher,
            R.drawable.ic_structured_content,
            R.drawable.ic_splash_communication
        )
        val text = resources.getStringArray(R.array.splash_revamp_text).toList()
            .toMutableList()
            .apply {
                // Inserting at index 0 shifts every array entry down by one, so the titles line up
                // with the three drawables.
                add(0, String.format(getString(R.string.welcome_to), getString(com.draw.vj.R.string.app_name)))
            }
        val subText = resources.getStringArray(R.array.splash_revamp_sub_text).toList()
            .toMutableList()

        // The same position indexes all three lists. A value past any list's end throws
        // IndexOutOfBoundsException.
        binding.ivSplashPageImage.setImageResource(drawables[position])
        binding.tvSplashTitle.text = text[position]
        binding.tvSplashSubtitle.text = subText[position]
    }
}
