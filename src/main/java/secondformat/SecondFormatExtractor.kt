/*
 * Declares an Extractor implementation that adds no members of its own.
 */
package secondformat

import extractor.Extractor

class SecondFormatExtractor : Extractor
