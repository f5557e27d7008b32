package com.pelmelix.apprecslibrary.adapters;

/**
 * Declares no fields or methods, so it has no behaviour of its own.
 */
class Placeholder {

}
