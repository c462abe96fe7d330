/*
 * An Extractor with no members of its own.
 */
package firstformat

import extractor.Extractor

class FirstFormatExtractor : Extractor
