/*
 * Supplies Extractor instances as an array.
 */
package extractor

interface ExtractorFactory {
  fun extractors(): Array<Extractor>
}
