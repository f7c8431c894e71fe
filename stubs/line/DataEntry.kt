// Stand-in: the chart library's indicator line (model.DataEntry), imported under `line`.
package line

typealias DataEntry = model.DataEntry
