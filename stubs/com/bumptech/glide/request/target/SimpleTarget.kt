// Stand-in for Glide's SimpleTarget: receives a loaded resource.
package com.bumptech.glide.request.target

import com.bumptech.glide.request.transition.Transition

abstract class SimpleTarget<Z> {
    abstract fun onResourceReady(resource: Z, transition: Transition<in Z>?)
}
