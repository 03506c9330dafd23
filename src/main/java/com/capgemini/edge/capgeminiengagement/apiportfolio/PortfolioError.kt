/*
 * Exception for portfolio failures that carries an optional cause, which defaults to null.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio

class PortfolioError(throwable: Throwable? = null) : Exception(throwable)
