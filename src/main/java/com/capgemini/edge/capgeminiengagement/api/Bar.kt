/*
 * Subclass of Foo that passes its String argument unchanged to Foo's constructor.
 */
package com.capgemini.edge.capgeminiengagement.api

class  Bar( x: String ) : Foo( x ) {
}
