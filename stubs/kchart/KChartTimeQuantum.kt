// Stand-in: the chart library's period enum (model.KChartTimeQuantum), imported under `kchart`.
package kchart

typealias KChartTimeQuantum = model.KChartTimeQuantum
